/*
 * Describes a record of thirteen long fields, each named and starting at zero. The constructor
 * calls init first because init builds the inherited fields array that the StructValueSetter is
 * then given.
 */
package com.bridafen.manubhai.bseStarStructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructLong;
import structure.StructValueSetter;

public class AddOrderConfirmationMessageTCPResponse extends StructBase {
	public StructLong messageOrder, source, market, message, filler1, filler2,
			buySellIndicator, usid, token, source2, market2, orderNo,
			transactionCode;

	public AddOrderConfirmationMessageTCPResponse() {
		init();
		data = new StructValueSetter(fields);

	}

	private void init() {

		messageOrder = new StructLong("messageOrder", 0);

		source = new StructLong("source", 0);
		market = new StructLong("market", 0);
		message = new StructLong("message", 0);
		filler1 = new StructLong("filler1", 0);

		filler2 = new StructLong("filler2", 0);

		buySellIndicator = new StructLong("buySellIndicator", 0);

		usid = new StructLong("usid", 0);

		token = new StructLong("token", 0);
		source2 = new StructLong("source2", 0);
		market2 = new StructLong("market2", 0);
		orderNo = new StructLong("orderNo", 0);
		transactionCode = new StructLong("transactionCode", 0);

		// The array sets the sequence handed to the setter; here it matches declaration order,
		// from messageOrder to transactionCode.
		fields = new BaseStructure[] {messageOrder, source, market, message,
				filler1, filler2, buySellIndicator, usid, token, source2,
				market2, orderNo, transactionCode

		};

	}

}
