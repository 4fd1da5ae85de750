/*
 * Mutable holder for one app update record: an integer version number, a separate display version
 * string, a URL and a description. Each value is read and written through its own getter and
 * setter.
 */
package com.teltavia.wulong.util;

/**
 * 版本更新信息
 */
public class UpdateInfo {

    private int version;
    private String url;
    private String description;
    private String viewVersion;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getViewVersion() {
        return viewVersion;
    }

    public void setViewVersion(String viewVersion) {
        this.viewVersion = viewVersion;
    }
}
