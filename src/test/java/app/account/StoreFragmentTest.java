/*
 * Drives the store page of the panel against PanelServer, then checks both what the page shows and
 * what the server's account holds. The helpers open a page, read the first card's buy label, and
 * fill and send its order dialog, returning the message that follows. The tests cover prices by
 * duration; rooms, names and roots paid with coins; a coin pack bought through billing; and
 * refusals for a guest.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dalnerel.mob.app.PanelTestBase;
import com.dalnerel.mob.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.PanelServer;

/** Issue 13: the store's pages from the directory, orders paid with coins, the coin packs. */
public class StoreFragmentTest extends PanelTestBase {

    private View card(int page) {
        // click switches the page. The card is built from the grid's current adapter, so it
        // belongs to the page just opened.
        click(page);
        return StoreFragment.shopGrid.getAdapter().getView(0, null, StoreFragment.shopGrid);
    }

    private String buy(View card) {
        // The buy label starts with the price and a space, which the tests match with startsWith.
        return ((TextView) card.findViewById(R.id.BuyNow1)).getText().toString();
    }

    /** Fills the order form of the first card on the page and sends it; returns the reply's message. */
    private String order(int page, final String... form) throws Exception {
        card(page).findViewById(R.id.BuyNow1).performClick();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        // Values go into the dialog's fields in order, so form must list them as the dialog lays
        // them out.
        for (int i = 0; i < form.length; i++) ((EditText) fields.getChildAt(i)).setText(form[i]);
        return messageAfter(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    @Test
    public void pagesShowTheDirectoryItemsAtThePriceOfTheChosenDuration() throws Exception {
        // the coin page opens filled once the directory has come
        assertEquals(1, StoreFragment.shopGrid.getAdapter().getCount());
        assertTrue(buy(StoreFragment.shopGrid.getAdapter().getView(0, null, StoreFragment.shopGrid)).startsWith("100 "));

        assertTrue(buy(card(R.id.img_shop4)).startsWith("250 "));
        // Selection 1 raises the room card from 250 to 700, and selection 3 puts a root at 2800,
        // so the price follows the chosen duration.
        StoreFragment.durationSpinner.setSelection(1);
        assertTrue(buy(card(R.id.img_shop4)).startsWith("700 "));
        StoreFragment.durationSpinner.setSelection(3);
        assertTrue(buy(card(R.id.img_shop2)).startsWith("2800 "));
    }

    @Test
    public void orderingARoomWithEnoughCoinsAddsItToTheAccountAndLowersTheBalance() throws Exception {
        login("tester1", "123456");
        assertEquals(reply(12), order(R.id.img_shop4, "myroom", "master1"));
        PanelServer.Account a = server.findLogin("tester1");
        // The account starts at 500 coins, so the 250 room leaves 250, both at the server and in
        // the balance view.
        assertEquals("250", a.coins);
        assertEquals("250", text(R.id.Ab_S3));
        assertEquals(1, a.rooms.size());
        assertEquals("myroom", a.rooms.get(0)[0]);
        // Index 0 of a room record is its name; index 3 holds the master typed into the second
        // field.
        assertEquals("master1", a.rooms.get(0)[3]);
    }

    @Test
    public void namesAndRootsAreChargedAtTheChosenDurationAndRefusedWithoutEnoughCoins() throws Exception {
        login("tester1", "123456");
        StoreFragment.durationSpinner.setSelection(1);
        assertEquals(reply(12), order(R.id.img_shop3, "Nour"));
        PanelServer.Account a = server.findLogin("tester1");
        // A name at duration 1 also costs 250, taking 500 down to 250.
        assertEquals("250", a.coins);
        assertEquals("Nour", a.names.get(0)[0]);

        // a 3-month root costs 800
        assertEquals(reply(11), order(R.id.img_shop2, "Rooty", "2"));
        // With only 250 left, the 800 root is refused: the balance stays the same and no root is
        // added.
        assertEquals("250", a.coins);
        assertEquals("250", text(R.id.Ab_S3));
        assertTrue(a.roots.isEmpty());
    }

    @Test
    public void aCoinPackIsReportedNotPaidAndCreditedOncePaid() throws Exception {
        login("tester1", "123456");
        assertEquals(main.getString(R.string.store_not_paid),
                messageAfter(() -> card(R.id.img_shop5).findViewById(R.id.BuyNow1).performClick()));
        // No coins are added until billing reports the purchase.
        assertEquals("500", server.findLogin("tester1").coins);

        // billing reports the pack paid: the panel credits its 100 coins, the balance shows them
        BillingClient.setTestPurchase("coins_100", "GPA.3301-7", "token-7");
        // The balance view is polled because the credit arrives later; 500 plus the pack's 100
        // gives 600.
        until(() -> text(R.id.Ab_S3).equals("600"));
        assertEquals("600", server.findLogin("tester1").coins);
    }

    @Test
    public void aGuestsOrdersGetThePleaseLogInNoticeAlsoAfterLoggingOut() throws Exception {
        String notice = main.getString(R.string.cp00143);
        assertEquals(notice, messageAfter(() -> card(R.id.img_shop4).findViewById(R.id.BuyNow1).performClick()));
        assertEquals(notice, messageAfter(() -> card(R.id.img_shop5).findViewById(R.id.BuyNow1).performClick()));

        login("tester1", "123456");
        // After logging out through the menu item pm_repP6, the store must treat the user as a
        // guest again.
        click(R.id.BtnRep);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pm_repP6).performClick();
        assertEquals(notice, messageAfter(() -> card(R.id.img_shop1).findViewById(R.id.BuyNow1).performClick()));
        // The refused order changes nothing at the server.
        assertEquals("500", server.findLogin("tester1").coins);
    }
}
