package net.milalio.milalio.businese.media.live.view;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.settings.WebPagerActivity;
import net.milalio.milalio.common.BaseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add-live link (/live/add) opens the add dialog, whose tip links the live rules; the link opens
 * them in the web page, titled in its bar, without the accept button that only the terms page has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class LiveAddDialogFragmentTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void addLiveTipLinksTheRules() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity host = ProgramSteps.open(ProgramSteps.openUrl("/live/add"));
        LiveAddDialogFragment dialog = (LiveAddDialogFragment) ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag("add");
        TextView tips = dialog.getView().findViewById(R.id.tv_tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("《直播内容管理规范》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        links[0].onClick(tips);
        Activity page = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(WebPagerActivity.class, page.getClass());
        shadowOf(Looper.getMainLooper()).idle();
        View bar = ((BaseActivity) page).getNavigationBar();
        assertTrue(bar.isShown() && bar.getHeight() > 0 && ProgramSteps.shows(bar, page.getString(R.string.melinker_live_condition)));
        assertFalse(page.findViewById(R.id.vs_accept_condition).isShown());
        View web = page.findViewById(R.id.web_content);
        assertTrue(web.isShown() && web.getHeight() > page.getWindow().getDecorView().getHeight() / 2);
    }
}
