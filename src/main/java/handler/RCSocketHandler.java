/*
 * Keeps per-client state keyed by a trimmed, lowercased client code: a first-login session, an
 * optional second-login session, stored login bytes and one stored message. Each stored session
 * also carries the code in its "clientcode" attribute, which removal by session reads back to find
 * the keys. getClientSocket prefers the second-login session over the first. noOfTradeLogin counts
 * codes in the second-login map and changes under the instance lock only when a put adds a new key
 * or a remove takes one out.
 */
package handler;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;

public class RCSocketHandler {

    private ConcurrentHashMap<String, IoSession> clientSocketMap = null;
    private ConcurrentHashMap<String, byte[]> clientDataMap = null;
    private ConcurrentHashMap<String, StructStoreMsg> clientMsgMap = null;
    private ConcurrentHashMap<String, IoSession> secondLoginSocketMap = null;
    /**
     * Read and written only inside synchronized(this), so increments, decrements and
     * getNoOfTradeLogin see a consistent count.
     */
    private long noOfTradeLogin = 0L;

    public RCSocketHandler() {
        clientSocketMap = new ConcurrentHashMap<String, IoSession>();
        clientDataMap = new ConcurrentHashMap<String, byte[]>();
        clientMsgMap = new ConcurrentHashMap<String, StructStoreMsg>();
        secondLoginSocketMap = new ConcurrentHashMap<String, IoSession>();
    }

    private String getClientCode(String clientCode) {
        // Normalises codes so " ABC " and "abc" hit the same entry; a null code throws, which
        // setters catch and getters do not.
        return clientCode.toLowerCase().trim();
    }

    public void setClientSocket(String clientCode, IoSession session) {
        try {
        	clientCode = getClientCode(clientCode);
        	
            // The attribute is set before the map entry so removal by session can later recover
            // the key.
            session.setAttribute("clientcode", clientCode);
            clientSocketMap.put(clientCode, session);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSecondLoginSocket(String clientCode, IoSession session) {
        try {
        	clientCode = getClientCode(clientCode);
        	
            session.setAttribute("clientcode", clientCode);
            // Replacing the session of an existing code leaves the count alone; only a code new to
            // the map raises it.
            if (secondLoginSocketMap.put(clientCode, session) == null) {
                synchronized (this) {
                    noOfTradeLogin++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClientLoginData(String clientCode, byte[] data) {
        try {
        	clientCode = getClientCode(clientCode);
        	
            clientDataMap.put(clientCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void storeOrderMsg(String clientCode, StructStoreMsg msg) {
        try {
        	clientCode = getClientCode(clientCode);
        	
            // One message is held per client, and a new one replaces the old.
            clientMsgMap.put(clientCode, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean containsOrderMsg(String clientCode) {
        boolean result = false;
        
        clientCode = getClientCode(clientCode);
        	
        result = clientMsgMap.containsKey(clientCode);
            
        return result;
    }

    public StructStoreMsg restoreClientMsg(String clientCode) {
        StructStoreMsg msg = null;

        clientCode = getClientCode(clientCode);
            
        msg = clientMsgMap.get(clientCode);
            
        return msg;
    }

    public void removeOrderMsg(String clientCode) {
    	clientCode = getClientCode(clientCode);
        clientMsgMap.remove(clientCode);  
    }

    public byte[] getClientLoginData(String clientCode) {
        byte[] socketObj = null;

        clientCode = getClientCode(clientCode);
        
        socketObj = clientDataMap.get(clientCode);
        
        return socketObj;
    }

    public IoSession getClientSocket(String clientCode) {
        IoSession socketObj = null;
        clientCode = getClientCode(clientCode);
        
        // A second-login session, when present, takes priority, and the first-login session is the
        // fallback.
        socketObj = secondLoginSocketMap.get(clientCode);
        if (socketObj == null) {
            socketObj = clientSocketMap.get(clientCode);
        }
        
        return socketObj;
    }

    public Set<String> getSocketList() {
        Set<String> clientCodeList = null;

        if (clientSocketMap.size() > 0) {
            // Returns a live key view of first-login codes, or null rather than an empty set when
            // there are none.
            clientCodeList = clientSocketMap.keySet();
        }

        return clientCodeList;
    }

    public IoSession getFirstLoginClientSocket(String clientCode) {
        IoSession session = null;

        clientCode = getClientCode(clientCode);
        
        session = clientSocketMap.get(clientCode);
           
        return session;
    }

    public ArrayList<IoSession> getClientSocketList(String clientCode) {
        ArrayList<IoSession> sessionList = new ArrayList<IoSession>();
        clientCode = getClientCode(clientCode);

        // The second-login session is listed first; if both maps hold the same session it appears
        // twice.
        IoSession secondLoginSocket = secondLoginSocketMap.get(clientCode);
        if (secondLoginSocket != null) {
            sessionList.add(secondLoginSocket);
        }

        IoSession clientSocket = clientSocketMap.get(clientCode);
        if (clientSocket != null) {
            sessionList.add(clientSocket);
        }

        return sessionList;
    }

    private IoSession getSecondLoginSocket(String clientCode) {

        IoSession secondLoginSession = null;

        clientCode = getClientCode(clientCode);
            
        secondLoginSession = secondLoginSocketMap.get(clientCode);
            
        return secondLoginSession;
    }

    public IoSession getSecondLoginClientSocket(String clientCode) {
        IoSession socketObj = null;
        if (isSecondLoginFromOtherDevice(clientCode)) {
            socketObj = getSecondLoginSocket(clientCode);
        }
        return socketObj;
    }

    public boolean isSecondLoginFromOtherDevice(String clientId) {

        boolean status = false;

        IoSession secondLoginSession = getSecondLoginSocket(clientId);
        // The two sessions are compared with equals, so when both maps hold the same session this
        // is false and getSecondLoginClientSocket returns null.
        if (secondLoginSession != null && !secondLoginSession.equals(getFirstLoginClientSocket(clientId))) {

            status = true;
        }
        return status;
    }

    public String removeSecondLoginClientSocket(IoSession session) {
        String clientCode = "";

        try {

            Object obj = session.getAttribute("clientcode");
            if (session != null && obj != null) {
                clientCode = obj.toString();

                // ConcurrentHashMap.contains tests values, not keys, so this asks whether the
                // session is stored under any code before removing by the attribute's code.
                if (secondLoginSocketMap.contains(session)) {
                    this.removeSecondLoginClientSocket(clientCode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return clientCode;
    }

    public void removeSecondLoginClientSocket(String clientCode) {
    	clientCode = getClientCode(clientCode);
        if (secondLoginSocketMap.remove(clientCode) != null) {
            synchronized (this) {
                noOfTradeLogin--;
            }
        }
    }

    public String removeClientSocket(IoSession session) {
        String clientCode = "";

        try {

            Object obj = session.getAttribute("clientcode");
            if (session != null && obj != null) {
                clientCode = obj.toString();

                // The two-argument remove deletes only while the code still maps to this very
                // session, so a newer session stored for the same code survives.
                if (clientSocketMap.contains(session)) {
                    clientSocketMap.remove(clientCode, session);

                }

                // Also drops a second-login entry held by this session, which lowers the
                // trade-login count.
                removeSecondLoginClientSocket(session);

                // Login data is discarded only when neither session map still holds the code.
                if (!secondLoginSocketMap.containsKey(clientCode) && !clientSocketMap.containsKey(clientCode)) {
                    clientDataMap.remove(clientCode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientCode;
    }

	public ArrayList<String> getConnectedClients() {
		// A client counts as connected while it has stored login data; the list is a copy of those
		// codes.
		return new ArrayList<String>(clientDataMap.keySet());
	}
	
	public long getNoOfTradeLogin() {
		synchronized (this) {
			return noOfTradeLogin;
		}
	}
}
