/*
 * Tracks logins keyed by lowercased IMEI, with one map to the client code and one to the session.
 * Lookups by IMEI lowercase their argument, listing by client code scans every entry, and removal
 * works either by IMEI or by scanning for a session. No method here locks, so the two maps are
 * each concurrent but can briefly disagree with each other.
 */
package handler;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;

public class ClientLoginHandler {
	private ConcurrentHashMap<String, String> clCodeImeiMap = null;
	private ConcurrentHashMap<String, IoSession> imeiSocketMap = null;
	
	public ClientLoginHandler(){
		clCodeImeiMap = new ConcurrentHashMap<String, String>();
		imeiSocketMap = new ConcurrentHashMap<String, IoSession>();
	}
	
	public void setClientImeiAddress(String ClientCode, String imeiNo, IoSession session){
		try {
			ClientCode = ClientCode.toLowerCase();
			imeiNo = imeiNo.toLowerCase();
			// Despite its name the map is keyed by IMEI with the client code as value, so one code
			// can own many IMEIs but each IMEI has one code.
			clCodeImeiMap.put(imeiNo, ClientCode);
			imeiSocketMap.put(imeiNo, session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null imeiNo throws NullPointerException here, while the setter and both remove methods
	 * catch such failures.
	 */
	public String getClientCode(String imeiNo){
		imeiNo = imeiNo.toLowerCase();
		return clCodeImeiMap.get(imeiNo.toLowerCase());
	}
	
	public IoSession getSocket(String imeiNo){
		imeiNo = imeiNo.toLowerCase();
		return imeiSocketMap.get(imeiNo.toLowerCase());
	}
	
	public ArrayList<String> getImeiList(String clientCode){
		clientCode = clientCode.toLowerCase();
		ArrayList<String> imeiList = new ArrayList<String>();
		// The keys are copied to an array first, so entries added or removed during the loop do
		// not disturb the iteration.
		Object[] keySetArr = clCodeImeiMap.keySet().toArray();
		
		for (Object key : keySetArr) {
			String imeiNo = key.toString();
			String clCode = clCodeImeiMap.get(imeiNo);
			if(clCode.equalsIgnoreCase(clientCode)){
				imeiList.add(imeiNo);
			}
		}
		
		return  imeiList;
	}
	
	public void remove(String imeiNo){
		try {
			imeiNo = imeiNo.toLowerCase();
			clCodeImeiMap.remove(imeiNo);
			imeiSocketMap.remove(imeiNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void remove(IoSession session){
		try {
			Object[] keySetArr = imeiSocketMap.keySet().toArray();
			
			for (Object key : keySetArr) {
				String imeiNo = key.toString();
				IoSession socket = imeiSocketMap.get(imeiNo);
				if(socket !=null){
					// Reference comparison matches the very same session object, and every IMEI
					// bound to it is removed from both maps.
					if(socket ==session){
						imeiSocketMap.remove(imeiNo);
						clCodeImeiMap.remove(imeiNo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
