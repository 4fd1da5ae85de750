/*
 * Seeds the local database with default rows through DatabaseHelper DAOs, using the Context given
 * at construction. initDB runs three steps in order: column rows, then one settings row with id 1,
 * then five menu rows. Settings and menu seeding return early when a row with id 1 already exists,
 * while column seeding creates its rows with no existence check. SQL errors are printed, not
 * rethrown, so initDB itself never throws SQLException.
 */
package com.teltavia.wulong.db;

import android.content.Context;

import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.dataclass.SettingClass;

import java.sql.SQLException;

public class DBInitDatas {
	public Context context;
	
	/**
	 * The stored Context is passed to every DatabaseHelper.getHelper call below.
	 */
	public DBInitDatas(Context context) {
		this.context = context;
	}
	
	public void initDB(){
		initColumnDatas();//频道栏目table
		
		initSetting();//设置
		initMenu();//menu
	}
	
	public void initColumnDatas(){
		String[] parentCodes = { "720", "733", "738", "739", "740" };
		String[] parentNames = { "新闻", "政务", "便民", "活动", "随手拍" };
		String[] parentImgUrls = { "", "", "", "", "" };
		int i = 0;
		for (i = 0; i < parentCodes.length; i++) {
			GetColumnRequestDataClass.ColumnsInfo p = new GetColumnRequestDataClass.ColumnsInfo();
			p.id = parentCodes[i];
			p.code = parentCodes[i];
			// Top-level rows use parentCode "0" and reuse their code as id, e.g. 新闻 gets both id
			// and code 720.
			p.parentCode = "0";
			p.name = parentNames[i];
			p.imageUrl = parentImgUrls[i];
			p.viewCountType = 0;
			try {
				// Each create has its own try, so a failed row is printed and the next row is
				// still attempted.
				DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class)
						.create(p);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// columnCodes, columnNames, templetCodes and columnUrls are read by the same index, so all
		// four must keep seventeen entries in the same order.
		Integer[] columnCodes = { 721, 722, 723, 724, 725, 726, 727, 728, 729,
				730, 731, 732, 741, 734, 735, 736, 737 };

		String[] columnNames = { "武隆", "旅游", "全媒体", "专题", "天下", "微发布", "美食",
				"住宿", "交通", "美景", "特产", "娱乐", "问政", "办事指南", "政务热线", "公示公告", "政策法规" };
		String[] templetCodes = { "NEWS_NORMAL_TOP_PLF", "WULONG_INDEX_PLF",
				"JJ_DUOMEITI", "NEWS_NOMAR", "NEWS_NORMAL_TOP_PLF",
				"NEWS_NOMAR", "NOMAL_LINK", "NOMAL_LINK", "NOMAL_LINK",
				"NOMAL_LINK", "NEWS_NOMAR", "NOMAL_LINK", "POLITICS_PLF",
				"NEWS_NOMAR", "NEWS_NOMAR", "NEWS_NOMAR", "NEWS_NOMAR" };
		String[] columnUrls = { "", "", "", "", "", "",
				"http://m.dianping.com/shoplist/9/r/27637/c/10/s/s_-1?from=m_nav_11_jingdian",
				"http://m.dianping.com/shoplist/9/r/27637/c/60/s/s_-1?from=m_nav_11_jingdian",
				"http://www.12306.cn/mormhweb/",
				"http://m.dianping.com/shoplist/9/r/27637/c/35/s/s_-1?from=m_nav_11_jingdian",
				"", "http://m.dianping.com/shoplist/9/r/27637/c/30/s/s_-1?from=m_nav_11_jingdian",
				"", "", "", "", "" };

		for (i = 0; i < columnCodes.length; i++) {
			// the first 12 columns belong to the news menu, the rest to government affairs
			String parentCode = "";
			// Index 12 (code 741, 问政) gets parentCode 733; an index above 16 would leave
			// parentCode empty.
			if (i >= 0 && i <= 11) {
				parentCode = parentCodes[0];
			} else if (i >= 12 && i <= 16) {
				parentCode = parentCodes[1];
			}
			GetColumnRequestDataClass.ColumnsInfo p = new GetColumnRequestDataClass.ColumnsInfo();
			p.name = columnNames[i];
			// Child code joins parent and own code, e.g. index 0 gives 720.721, while id stays the
			// bare 721.
			p.code = parentCode + "." + columnCodes[i];
			p.id = "" + columnCodes[i];
			p.isSelected = 1;
			p.columnsUrl = columnUrls[i];
			p.parentCode = parentCode;
			p.templetCode = templetCodes[i];
			p.viewCountType = 0;
			try {
				DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class)
						.create(p);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The settings row is only created when queryForId(1) finds none, so an existing row is left
	 * untouched.
	 */
	public void initSetting(){
		try {
			SettingClass setting = DatabaseHelper.getHelper(context).getDao(
					SettingClass.class).queryForId(1);
			if(setting != null)
				return;
			
			SettingClass s = new SettingClass();
			s.setId(1);
			s.setFontsize(2);
			s.setIsNightStyle(0);
			s.setIsNoPic(0);
			s.setIsPush(1);
			s.setVesionNo(1);
			s.setViewVersion("1.0.0");
			DatabaseHelper.getHelper(context).getDao(SettingClass.class)
					.create(s);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 一级menu
	 * */
	private void initMenu() {
		try {
			// Only the presence of a MenuClass row with id 1 is checked; when it is absent all
			// five menus are inserted.
			MenuClass menu1 = DatabaseHelper.getHelper(context)
					.getDao(MenuClass.class).queryForId(1);
			if (menu1 != null) {
				return;
			}
			String[] menuIds = { "720", "733", "738", "739", "740" };
			String[] menuNames = { "新闻", "政务", "便民", "活动", "随手拍" };

			// Menu ids are the parsed numeric forms of the top-level column codes, with parentId
			// keeping the string form; one try wraps the whole loop, so a failed create stops the
			// remaining menus.
			for (int i = 0; i < menuNames.length; i++) {
				MenuClass menu = new MenuClass();
				menu.parentId = menuIds[i];
				menu.imageUrl = "";
				menu.name = menuNames[i];
				menu.id = Integer.parseInt(menuIds[i]);
				DatabaseHelper.getHelper(context).getDao(MenuClass.class)
						.create(menu);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

}
