package com.teltavia.wulong.dataclass;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of wz/add.html as PoliticsIssueActivity reads it: the contacts (name, phone) the user gave
 * with earlier complaints.
 */
public class WzContactDataClass extends DataClass {
	public List<ContactInfo> data;

	public static class ContactInfo implements Serializable {
		public String name;
		public String phone;
	}
}
