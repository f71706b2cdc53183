package com.bridafen.manubhai.req;

/**
 * Called only after a request that is not a first request has been handed to the client. msgCode
 * is the code it was sent with.
 */
public interface ReqSent 
{
	void reqSent(int msgCode);
}
