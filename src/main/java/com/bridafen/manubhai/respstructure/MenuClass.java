/*
 * Holds one menu entry read from a JSON object, with plain getters and setters for its id, name,
 * active and menu flags, sequence and parent.
 */
package com.bridafen.manubhai.respstructure;

import org.json.JSONObject;

public class MenuClass {

    private int active;
    private int isMenu;
    private int mID;
    private String menuName;
    private int sequence;
    private int submenuof;

    public MenuClass() {
    }

    public MenuClass(JSONObject jsonObject) {
        if(jsonObject != null) {
            try {
                // An object with a dc key is skipped, leaving every field at 0 or null. Keys are
                // read in the order below. If one is missing or not convertible, org.json throws,
                // the stack trace is printed, and the values set before it remain.
                if(!jsonObject.has("dc")) {
                    setmID(jsonObject.getInt("id"));
                    setMenuName(jsonObject.getString("menuname"));
                    setActive(jsonObject.getInt("active"));
                    setIsMenu(jsonObject.getInt("ismenu"));
                    setSequence(jsonObject.getInt("sequence"));
                    setSubmenuof(jsonObject.getInt("submenuof"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getActive() {
        return active;
    }

    public int getIsMenu() {
        return isMenu;
    }

    public int getmID() {
        return mID;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSubmenuof() {
        return submenuof;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setIsMenu(int isMenu) {
        this.isMenu = isMenu;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSubmenuof(int submenuof) {
        this.submenuof = submenuof;
    }
}
