package com.teltavia.wulong.interfacer;

/**
 * Marks the detail screens of a topic or an outer link.
 */
public interface NewDetailZhuanTiInterface {
}
