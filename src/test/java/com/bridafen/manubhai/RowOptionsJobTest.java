package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.liveRMS.myPortfolio.MyPortfolioDetails;
import com.bridafen.manubhai.sudip.liveRMS.myPortfolio.MyPortfolioFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The option panel of a holding row (My Portfolio details) and the order window it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RowOptionsJobTest {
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

    private Fragment frame() {
        return HomeActivity.fragmentManager.findFragmentById(R.id.frame);
    }

    /** The holding row whose scrip name contains the given text. */
    private View holdingRow(String name) {
        ViewGroup rows = frame().getView().findViewById(R.id.mainLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView scrip = rows.getChildAt(i).findViewById(R.id.scrip_name);
            if (scrip != null && scrip.getText().toString().contains(name)) {
                return rows.getChildAt(i).findViewById(R.id.holding_details_row);
            }
        }
        return null;
    }

    @Test
    public void holdingRowOpensItsOptionsOnceAndBuyOpensTheOrderWindow() throws Exception {
        app.signIn();
        app.menu("My Portfolio");
        assertTrue(app.waitFor(() -> frame() instanceof MyPortfolioFragment
                && app.texts().contains("livehType: Grand Total"), 15000));
        ((ViewGroup) frame().getView().findViewById(R.id.mainLayout)).getChildAt(0).performClick();
        assertTrue(app.waitFor(() -> frame() instanceof MyPortfolioDetails && holdingRow("RELIANCE") != null, 15000));

        View reliance = holdingRow("RELIANCE");
        View sbin = holdingRow("SBIN");
        reliance.performClick();
        assertEquals(View.VISIBLE, reliance.findViewById(R.id.options).getVisibility());
        sbin.performClick();
        assertEquals("one row open at a time", View.GONE, reliance.findViewById(R.id.options).getVisibility());
        assertEquals(View.VISIBLE, sbin.findViewById(R.id.options).getVisibility());
        sbin.performClick();
        assertEquals("a second tap closes it", View.GONE, sbin.findViewById(R.id.options).getVisibility());

        reliance.performClick();
        reliance.findViewById(R.id.buyoption).performClick();
        assertTrue("order window", app.waitFor(() -> app.current.findViewById(R.id.btnPlaceOrder) != null
                && app.current.findViewById(R.id.btnPlaceOrder).isShown(), 10000));
    }
}
