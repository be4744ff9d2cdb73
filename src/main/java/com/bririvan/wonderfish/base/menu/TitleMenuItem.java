/*
 * Plain holder for one popup menu entry: an id, an icon drawable resource and a display label.
 */
package com.bririvan.wonderfish.base.menu;

public class TitleMenuItem {
    public int menu_id;
    public int menu_icon;
    public String menu_name;


    public TitleMenuItem(int menu_id, int menu_icon, String menu_name) {
        this.menu_id = menu_id;
        this.menu_icon = menu_icon;
        this.menu_name = menu_name;
    }
}
