package com.teltavia.wulong.dataclass;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the reply beans that fill themselves from the server's JSON.
 * code "0" means success; msg carries the server's text.
 */
public class DataClass {
	public String code;
	public String msg;

	/**
	 * Fills this object from the JSON object in str: each field takes the value of the key of its
	 * name. Fields of the subclass come first, so a subclass field hides a same-named one here.
	 */
	public void getDataClassFromStr(String str) {
		try {
			JsonObject json = JsonParser.parseString(str).getAsJsonObject();
			Gson gson = new Gson();
			Set<String> done = new HashSet<String>();
			for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
						continue;
					}
					if (!done.add(field.getName())) {
						continue;
					}
					JsonElement value = json.get(field.getName());
					if (value == null || value.isJsonNull()) {
						continue;
					}
					field.setAccessible(true);
					field.set(this, gson.fromJson(value, field.getGenericType()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
