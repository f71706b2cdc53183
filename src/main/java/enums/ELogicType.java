/*
 * Lists processing modes, each with an int code and a text label; value is kept apart from
 * ordinal, though every code here equals its ordinal, and both fields are public and not final.
 */
package enums;

public enum ELogicType {

	COMPRESSION (0,"Default Compression"),
	NOCOMPRESSION(1,"No Compression"),
	NOCOMPRESSION_SIMPLE_ENCRYPT(2, "nocompression simple encryption"),
	COMMPRESSPACKETWITH_MSGCODELENGTH(3, "sendPacketWithMsgCodeLength"),
	NOCOMMPRESSPACKETWITH_MSGCODELENGTH(4, "sendPacketWithMsgCodeLength nocomression"),
	IPSTANOCOMPRESSION(5, "ipsta nocomression"),
	IPSTACOMPRESSION(6,"ipsta comression");

	
	public int value;
	public String name;
	ELogicType(int value, String name) {

		this.value=value;
		this.name=name;
	
	}	
}
