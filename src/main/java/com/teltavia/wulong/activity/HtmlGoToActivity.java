/*
 * Holds the routing command a web page sends. It has iOS and Android targets and a par entity,
 * each filled through setters; only the Android target can be read back.
 */
package com.teltavia.wulong.activity;

/**
 * The routing command a page sends through pushToController: {"iOS":…,"Android":…,"par":{…}}.
 */
public class HtmlGoToActivity {

    private String iOS;
    private String Android;
    private ParEntity par;

    public void setIOS(String iOS) {
        this.iOS = iOS;
    }

    public void setAndroid(String android) {
        this.Android = android;
    }

    public String getAndroid() {
        return Android;
    }

    public void setPar(ParEntity par) {
        this.par = par;
    }

    /**
     * The parameters nested under par: a wenzhengId and a title, which can be set but are never
     * read here.
     */
    public static class ParEntity {
        private String wenzhengId;
        private String title;

        public void setWenzhengId(String wenzhengId) {
            this.wenzhengId = wenzhengId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
