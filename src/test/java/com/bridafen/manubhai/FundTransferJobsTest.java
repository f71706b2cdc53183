package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.fundTransfer.FundTransferFragment;
import com.bridafen.manubhai.sudip.fundTransfer.PayoutFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Fund transfer: the balance screen and the pay-out request, after a full sign-in as DEMO1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundTransferJobsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.grantPermissions();
        app = new AppDriver().startServer();
    }

    @After
    public void stop() {
        app.stop();
    }

    private Fragment shown() {
        return HomeActivity.fragmentManager.findFragmentById(R.id.frame);
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void fundTransferShowsTheLedgerBalance() throws Exception {
        app.signIn();
        app.menu("Fund Transfer");
        assertTrue(app.waitFor(() -> shown() instanceof FundTransferFragment, 15000));
        // DEMO1's ledger, nothing in use: 250000.00 split at the point
        assertTrue(app.waitFor(() -> text(R.id.balanceLeft).equals("250,000"), 15000));
        assertEquals("00", text(R.id.balanceRight));
    }

    @Test
    public void payoutChecksTheAmountAndSendsTheRequest() throws Exception {
        app.signIn();
        app.menu("Payout");
        assertTrue(app.waitFor(() -> shown() instanceof PayoutFragment, 15000));
        assertTrue(app.waitFor(() -> text(R.id.ledger_bal).equals("250,000.00"), 15000));
        assertEquals("Example Bank", text(R.id.bankname));
        assertEquals("001122334455", text(R.id.accno));

        View pay = shown().getView().findViewById(R.id.btn_payout);
        EditText amount = shown().getView().findViewById(R.id.payout_amt);
        // the amount takes numbers only, as its check parses it
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, amount.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
        pay.performClick();
        assertEquals("Enter a valid amount", AppDriver.toast());
        amount.setText("300000");
        pay.performClick();
        assertEquals("Amount cannot be larger than your Ledger Balance", AppDriver.toast());

        amount.setText("1000");
        pay.performClick();
        assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payout of 1000.00 requested to Example Bank", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK asks for the figures again: the pay-out is taken off the ledger
        assertTrue(app.waitFor(() -> text(R.id.ledger_bal).equals("249,000.00"), 15000));

        // the fund transfer screen, opened next, gets the balance (the payout screen no longer takes its reply)
        app.menu("Fund Transfer");
        assertTrue(app.waitFor(() -> shown() instanceof FundTransferFragment, 15000));
        assertTrue(app.waitFor(() -> text(R.id.balanceLeft).equals("249,000"), 15000));
    }
}
