/*
 * Keeps a two-way mapping between mobile numbers and sessions plus a list of all registered
 * sessions, so a message can go to everyone except its sender. put and remove lock the instance so
 * the three structures change together, and getSocketExcept returns a copy the caller can walk
 * while others join or leave.
 */
package handler;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;

public class ChatSocketHandler {
	private ConcurrentHashMap<IoSession, String> socketMobileNoMap = null;
	private ConcurrentHashMap<String, IoSession> mobileNoSocketMap = null;
	private ArrayList<IoSession> sockets=null;
	
	public ChatSocketHandler(){
		socketMobileNoMap = new ConcurrentHashMap<IoSession, String>();
		mobileNoSocketMap = new ConcurrentHashMap<String, IoSession>();
		sockets = new ArrayList<IoSession>();
	}
	
	/**
	 * sockets is a list, so putting the same session twice adds it twice, and a mobile number put
	 * again from a new session points to that session only.
	 */
	public synchronized void put(String mobileNo, IoSession session){
		try {
			socketMobileNoMap.put(session, mobileNo);
			mobileNoSocketMap.put(mobileNo, session);
			sockets.add(session);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getMobNo(IoSession session){
		return socketMobileNoMap.get(session);
	}
	
	public synchronized void remove(IoSession session){
		try {
			// Sessions not in the list are ignored; ArrayList.remove drops only the first
			// occurrence.
			if(session!=null && sockets.contains(session)){
				String mob = socketMobileNoMap.get(session);
				socketMobileNoMap.remove(session);
				mobileNoSocketMap.remove(mob);
				sockets.remove(session);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<IoSession> getSocketExcept(IoSession session){
		// The clone is shallow, and removing the excluded session drops only its first occurrence
		// from the copy.
		ArrayList<IoSession> filteredSessions = (ArrayList<IoSession>) sockets.clone();
		try {
			filteredSessions.remove(session);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return  filteredSessions;
	}
}
