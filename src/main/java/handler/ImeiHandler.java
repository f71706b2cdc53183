/*
 * Links a lowercased client code, an IMEI and a session through three maps: code to IMEI, IMEI to
 * code, and session to IMEI. Lookups from a session go session to IMEI to code, and finding a
 * session from an IMEI scans entries case-insensitively. remove clears the entries for one code
 * and session and returns that session's IMEI with everything from the first '#' cut off.
 */
package handler;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;

public class ImeiHandler {
	private ConcurrentHashMap<String, String> clCodeImeiMap = null;
	private ConcurrentHashMap<String, String> imeiCloCodeMap=null;
	private ConcurrentHashMap<IoSession, String> socketImeiMap=null;
	
	public ImeiHandler(){
		clCodeImeiMap = new ConcurrentHashMap<String, String>();
		imeiCloCodeMap = new ConcurrentHashMap<String, String>();
		socketImeiMap = new ConcurrentHashMap<IoSession, String>();
	}
	
	public void setClientImeiAddress(String ClientCode, String imeiNo, IoSession session){
		try {
			ClientCode = ClientCode.toLowerCase();
			imeiNo = imeiNo.toLowerCase();
			// Each client code keeps only its latest IMEI, and each session its latest IMEI.
			clCodeImeiMap.put(ClientCode, imeiNo);
			imeiCloCodeMap.put(imeiNo, ClientCode);
			socketImeiMap.put(session, imeiNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getImeiNo(String clientCode){
		return clCodeImeiMap.get(clientCode.toLowerCase());
	}
	
	public String getClientCode(String imeiNo){
		return imeiCloCodeMap.get(imeiNo.toLowerCase());
	}
	
	public String getClientCodeFromSocket(IoSession session){
		// Returns an empty string, not null, when the session is null or either lookup misses.
		String clientCode = "";
		try {
			if(session != null){
				String imeiNo = socketImeiMap.get(session);
				if(imeiNo!=null){
					String clCode = imeiCloCodeMap.get(imeiNo);
					if(clCode!=null){
						clientCode = clCode;
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return clientCode;
	}
	
	public IoSession getSocketFromImei(String imeiNo){
		IoSession sc = null;
		// Linear scan; if several sessions hold the same IMEI, whichever the map yields first
		// wins, and null means none matched.
		for (Map.Entry<IoSession, String> entry : socketImeiMap.entrySet()) {
		    IoSession s = entry.getKey();
		    String imei = entry.getValue();
		    if(imei.equalsIgnoreCase(imeiNo)){
		    	sc = s;
		    	break;
		    }
		}
		
		return sc;
	}
	
	public Set<IoSession> getSocketList(){
		Set<IoSession> sockets = null;
		
		if(socketImeiMap.size()>0){
			// keySet of a ConcurrentHashMap is a live view, so later changes show through it; an
			// empty map gives null, not an empty set.
			sockets = socketImeiMap.keySet();
		}
		
		return sockets;
		
	}
	
	public String remove(String clientCode, IoSession session){
		String imeiNo = "";
		try {
			if(session!=null){
				// A session with no entry makes imeiNo null, so the IMEI map is left alone and
				// null is returned.
				imeiNo = socketImeiMap.get(session);
				socketImeiMap.remove(session);
			}
			if(imeiNo!=null){
				imeiCloCodeMap.remove(imeiNo);
				// The IMEI map entry is removed under the full value before cutting, so "abc#2" is
				// removed as is and "abc" is returned.
				if(imeiNo.contains("#")){
					imeiNo=imeiNo.split("#")[0];
				}
			}
			if(clientCode!=null){
				clientCode = clientCode.toLowerCase();
				clCodeImeiMap.remove(clientCode);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return imeiNo;
	}
}
