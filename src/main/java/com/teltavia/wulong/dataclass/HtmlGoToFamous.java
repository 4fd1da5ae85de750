package com.teltavia.wulong.dataclass;

/**
 * The pushToController argument for "goToFamous": par.id is the item to comment on.
 */
public class HtmlGoToFamous {
	private Par par;

	public Par getPar() {
		return par;
	}

	public static class Par {
		private String id;

		public String getId() {
			return id;
		}
	}
}
