package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import app.databinding.ButtonPairBaseBinding;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The support menu, opened by its link: its rows open in-app links and page previews in the home screen. */
public class SupportFragmentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://information/support");
    }

    @Test
    public void rowsOpenTheTypedLinkAndThePagePreview() throws Exception {
        waitFor(30, () -> texts().contains("アプリ内リンク"));
        ViewGroup rows = (ViewGroup) view("list_support_menu_items");
        // Rows are taken by index, so reordering the menu changes which binding each step drives.
        ButtonPairBaseBinding link = DataBindingUtil.getBinding(rows.getChildAt(0));
        link.firstItem.titleInput.setText("articles/105");
        link.firstButton.performClick();
        settle(1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("app://articles/105", opened.getDataString());
        // The panel preview row opens the page preview of the typed IDs; checking its panel first needs that preview.
        ButtonPairBaseBinding preview = DataBindingUtil.getBinding(rows.getChildAt(5));
        preview.firstItem.titleInput.setText("5");
        preview.secondItem.titleInput.setText("6");
        preview.thirdItem.titleInput.setText("7");
        preview.fourthItem.titleInput.setText("105");
        preview.firstButton.performClick();
        settle(1);
        // The four inputs fill the path in order: 5 after page_preview, 6 after page_panels, 7
        // after publishers and 105 after articles.
        assertEquals("app://page_preview/5/page_panels/6/publishers/7/articles/105", shadowOf(home).getNextStartedActivity().getDataString());
        preview.secondButton.performClick();
        waitFor(5, () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("ページのプレビューを先に行ってください", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        // A new preview date starts the preview behind a queued text toast (notifications are on).
        ButtonPairBaseBinding date = DataBindingUtil.getBinding(rows.getChildAt(4));
        date.firstItem.titleInput.setText("2030/01/01 10:00");
        date.firstButton.performClick();
        settle(1);
        assertEquals("プレビューを開始します。\n最大５分お待ち下さい。\n社内Wifi or VPNで接続しないとエラーになります!!", ShadowToast.getTextOfLatestToast());
    }
}
