/*
 * Builds menu lookups from a JSON array: each entry becomes a MenuClass indexed by name and by id,
 * top-level menus go into an ordered name list, and submenus are listed under their parent's name.
 * A separate analytics array fills two fragment-to-active-flag maps, one for "C" entries and one
 * for "F" entries. Order matters: a submenu is attached only if its parent appeared earlier in the
 * same or a previous array. Nothing is ever cleared, so repeated loads merge into the existing
 * maps.
 */
package com.bridafen.manubhai.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bridafen.manubhai.respstructure.MenuClass;
import com.bridafen.manubhai.sudip.SplashScreen;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuHandler{
	private LinkedHashMap<String, MenuClass> allMenuNameKey;
	private LinkedHashMap<Integer, MenuClass> allMenuIDKey;

	private ArrayList<String> allMenus;
	/**
	 * Parent menu name to its submenu names, in arrival order without duplicates.
	 */
	private LinkedHashMap<String,ArrayList<String>> allSubMenus;
	
	/**
	 * Fragment name to active flag, from analytics entries whose cashfno is "F".
	 */
	private HashMap<String, Integer> fnoAnalyticsMenuMap;
	/**
	 * Fragment name to active flag, from entries whose cashfno is "C".
	 */
	private HashMap<String, Integer> cashAnalyticsMenuMap;
	/**
	 * JSON text of the last array passed to handleMenuResponse.
	 */
	private String menuJSONstr;
	
	public String getMenuJSONstr() {
		return menuJSONstr;
	}

	public void setMenuJSONstr(String menuJSONstr) {
		this.menuJSONstr = menuJSONstr;
	}

	public MenuHandler() {
		allMenuNameKey = new LinkedHashMap<String, MenuClass>();
		allMenuIDKey = new LinkedHashMap<Integer, MenuClass>();
		
		allMenus = new ArrayList<String>();
		allSubMenus = new LinkedHashMap<String, ArrayList<String>>();
		
		fnoAnalyticsMenuMap = new HashMap<String, Integer>();
		cashAnalyticsMenuMap = new HashMap<String, Integer>();
	}
	
	/**
	 * A parse failure only prints the stack trace and leaves the maps as they were.
	 */
	public void reloadMenus(String menuJSONda) {
		JSONArray jArray;
		try {
			jArray = new JSONArray(menuJSONda);
			handleMenuResponse(jArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Writes only when the stored value is still the empty default, so the first saved menu is
	 * kept.
	 */
	private void saveMenu(String menuJSONdata){
		String mnu = ObjectHolder.applicationPreference.getSharedPrefFromTag("app_menu_maneu", "");
		if(mnu.equalsIgnoreCase("")){
			ObjectHolder.applicationPreference.storeSharedPref("app_menu_maneu", menuJSONdata);
		}
	}

	/**
	 * An entry that fails to read is skipped on its own, and the loop continues with the next one.
	 */
	public void handleMenuResponse(JSONArray jArray){
		setMenuJSONstr(jArray.toString());
		if(jArray!=null){
			if(jArray.length()>0){
				for(int i=0;i<jArray.length();i++){
					try {
						JSONObject jso = jArray.getJSONObject(i);
						if(jso!=null){
							// entries carrying "dc" are skipped
							if(!jso.has("dc")){
								addOneMenu(jso);
							}	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * A missing key throws and is caught by the outer catch, which ends the whole pass; cashfno
	 * values other than C or F are ignored.
	 */
	public void setMenuAnalyticsData(JSONArray aJSonArray){
		try{
			if(aJSonArray!=null){
				if(aJSonArray.length()>0){
					for(int i=0;i<aJSonArray.length()-1;i++){
						JSONObject jso = aJSonArray.getJSONObject(i);
						if(jso!=null){
							String mnu_cashfno = jso.getString("cashfno");
							String mnu_fragment = jso.getString("fragment");
							int mnu_active = jso.getInt("active");
							
							if(mnu_cashfno.equalsIgnoreCase("C")){
								cashAnalyticsMenuMap.put(mnu_fragment,mnu_active);
							} else if(mnu_cashfno.equalsIgnoreCase("F")){
								fnoAnalyticsMenuMap.put(mnu_fragment, mnu_active);
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public HashMap<String, Integer> getFnoAnalyticsMenuMap(){
		return fnoAnalyticsMenuMap;
	}

	public HashMap<String, Integer> getCashAnalyticsMenuMap(){
		return cashAnalyticsMenuMap;
	}

	/**
	 * Packs the code and bytes into a Bundle and posts it on SplashScreen.groupUiHandler, the
	 * handler that the message was obtained for.
	 */
	private void notifySplashScreen(byte[] byte_arr, int porType) {
		try {
			
			Handler hTemp=SplashScreen.groupUiHandler;
			Message msg = Message.obtain(hTemp);
			Bundle b = new Bundle();
			b.putInt("msgCode", porType);
			b.putByteArray("orgData", byte_arr);	
			msg.setData(b);
			hTemp.sendMessage(msg);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	/**
	 * Both lookup maps are written first, so a later entry with the same name or id replaces the
	 * earlier one.
	 */
	private void addOneMenu(JSONObject jso){
		MenuClass menuStruct = new MenuClass(jso);
		allMenuNameKey.put(menuStruct.getMenuName(), menuStruct);
		allMenuIDKey.put(menuStruct.getmID(), menuStruct);

		if(menuStruct.getIsMenu()==1){
			if(!allMenus.contains(menuStruct.getMenuName())){
				allMenus.add(menuStruct.getMenuName());
			}
		} else {
			// submenu: attach to its parent menu if the parent is already known
			int parInt = menuStruct.getSubmenuof();
			// Example: if submenu 12 has submenuof 5 and arrives before menu 5, it stays in the
			// name and id maps but is left out of allSubMenus.
			if(allMenuIDKey.containsKey(parInt)){
				String menuName = allMenuIDKey.get(parInt).getMenuName();
				ArrayList<String> menuList = allSubMenus.get(menuName);
				if(menuList==null){
					menuList = new ArrayList<String>();
					allSubMenus.put(menuName, menuList);
				}
				if(!menuList.contains(menuStruct.getMenuName())){
					menuList.add(menuStruct.getMenuName());
				}
			}
		}
	}

	public ArrayList<String> getAllMenus(){
		return allMenus;
	}

	/**
	 * Returns null for a name with no submenus.
	 */
	public ArrayList<String> getAllSubMenus(String pMenu){
		return allSubMenus.get(pMenu);
	}

	public MenuClass getMenuClass(String sMenu){
		return allMenuNameKey.get(sMenu);
	}

	public LinkedHashMap<String, MenuClass> getallMenuNameKey(){
		return allMenuNameKey;
	}

}
