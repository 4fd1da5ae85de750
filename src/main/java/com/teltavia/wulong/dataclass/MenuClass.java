package com.teltavia.wulong.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One bottom-menu tab: a top-level column. The seed gives its ids; rows from initStart get
 * generated ones.
 */
@DatabaseTable(tableName = "menu")
public class MenuClass {
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	public int id;
	@DatabaseField
	public String parentId;// 栏目code
	@DatabaseField
	public String name;
	@DatabaseField
	public String imageUrl;// 图标地址前缀

	public MenuClass() {
	}
}
