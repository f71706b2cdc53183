/*
 * Keeps a many-to-many subscription between lowercased scrip names and sessions in two maps, one
 * per direction, plus the latest data per scrip. setSocketList updates both sides and
 * remove(session) takes a session out of every scrip it holds; both lock the instance because the
 * ArrayLists inside the maps are not thread-safe. getData and setData do not lowercase, so their
 * keys are case-sensitive unlike the subscription maps.
 */
package handler;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;

public class WatchesSocketHandler {
	private ConcurrentHashMap<String, ArrayList<IoSession>> watchesMap;
	private ConcurrentHashMap<IoSession, ArrayList<String>> socketMap;
	private ConcurrentHashMap<String, byte[]> watchesData;
	
	public WatchesSocketHandler(){
		watchesMap = new ConcurrentHashMap<String, ArrayList<IoSession>>();
		socketMap = new ConcurrentHashMap<IoSession, ArrayList<String>>();
		watchesData = new ConcurrentHashMap<String, byte[]>();
	}
	
	public byte[] getData(String scrip){
		return watchesData.get(scrip);
	}
	
	public void setData(String scrip, byte[] data){
		watchesData.put(scrip, data);
	}
	
	public synchronized void setSocketList(String scrip, IoSession session){
		try {
			scrip = scrip.toLowerCase();
			
			// Lists are created on first subscription, and the contains check keeps each session
			// at most once per scrip.
			ArrayList<IoSession> sessions = watchesMap.get(scrip);
			if(sessions != null){
				if(!sessions.contains(session)){
					sessions.add(session);
				}
			}else{
				sessions = new ArrayList<IoSession>();
				sessions.add(session);
				
				watchesMap.put(scrip, sessions);
			}
			
			// The reverse map is updated under the same lock so both directions stay in step.
			setList(session, scrip);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<IoSession> getSocketList(String scrip){
		scrip = scrip.toLowerCase();
		// Returns the internal list itself, not a copy, or null for a scrip nobody has subscribed
		// to.
		return watchesMap.get(scrip);
	}
	
	public boolean contains(String scrip){
		scrip = scrip.toLowerCase();
		// Emptied lists are never dropped from watchesMap, so this stays true after every
		// subscriber leaves.
		return watchesMap.containsKey(scrip);
	}
	
	public boolean containsSocket(IoSession sc){
		return socketMap.containsKey(sc);
	}
	
	/**
	 * Called only from setSocketList, so it runs under that method's lock.
	 */
	private void setList(IoSession session, String scrip){
		try {
			scrip = scrip.toLowerCase();
			
			ArrayList<String> scrips = socketMap.get(session);
			if(scrips != null){
				if(!scrips.contains(scrip)){
					scrips.add(scrip);
				}
			}else{
				scrips = new ArrayList<String>();
				scrips.add(scrip);
				
				socketMap.put(session, scrips);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public ArrayList<String> getScripList(IoSession session){
		return socketMap.get(session);
	}
	
	public synchronized void remove(IoSession session){
		try {
			ArrayList<String> scrips = socketMap.get(session);
			if(scrips != null){
				for (int i = 0; i < scrips.size(); i++) {
					String sc = scrips.get(i);
					ArrayList<IoSession> watchedBySocket = watchesMap.get(sc);
					
					// Walks backwards so removing an element does not shift the next one past the
					// loop index.
					for (int j = watchedBySocket.size()-1; j >= 0; j--) {
						IoSession socket = watchedBySocket.get(j);
						if(socket == session){
							watchedBySocket.remove(socket);
						}
					}
				}
				
				// The session's own scrip list is dropped only after it is gone from every scrip's
				// list.
				socketMap.remove(session);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
