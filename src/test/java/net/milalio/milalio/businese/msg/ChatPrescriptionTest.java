package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.milalio.hybridsdk.core.HybridBridge;
import com.milalio.hybridsdk.ui.HybridWebViewActivity;
import com.milalio.hybridsdk.widget.HybridWebView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the program's start: in a patient's chat, the panel's 开处方 opens the prescription page for him; the page
 * (a hybrid page) hands the chat its prescription through the bridge's "prescription" action; the chat sends it and
 * shows its number and drugs, and the prescription, tapped, opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class ChatPrescriptionTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void prescriptionFromItsPageShowsInTheChat() throws Exception {
        MsgSteps.messageTab();
        // a bound patient's card (4001, stubs/apidata/user/detail.json), then its chat; the sample account may prescribe
        ChatSessionActivity chat = ChatJobsTest.chatFromCard(4001, "陈女士");
        ProgramSteps.layout(chat.getWindow().getDecorView());
        assertTrue(chat.findViewById(R.id.m_iv_more).isShown());
        chat.findViewById(R.id.m_iv_more).performClick();
        MsgSteps.clickable(MsgSteps.waitFor(chat.findViewById(R.id.m_chat_menu), "开处方")).performClick();
        View page = MsgSteps.next(HybridWebViewActivity.class).getWindow().getDecorView();
        WebView web = (WebView) find(page).getView();
        assertTrue(web.getUrl(), web.getUrl().contains("/create/prescription?pid=4001"));
        HybridBridge bridge = (HybridBridge) shadowOf(web).getJavascriptInterface(HybridBridge.JS_NAME);
        // prescription 801 (stubs/apidata/app/5.0/prescriptions/801.json)
        bridge.callNative("prescription", "{\"prescriptionid\":801,\"type\":1}", null);
        View messages = chat.getWindow().getDecorView();
        assertTrue(MsgSteps.waitShows(messages, "CF20251217001"));
        assertTrue(ProgramSteps.shows(messages, "阿莫西林胶囊") && ProgramSteps.shows(messages, "布洛芬缓释胶囊"));
        // tapped, it opens its page
        chat.findViewById(R.id.ll_content).performClick();
        Activity details = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        String opened = ((com.tencent.smtt.sdk.WebView) details.findViewById(R.id.web_content)).getUrl();
        assertTrue(opened, opened.endsWith("/web/prescription/view/801"));
    }

    private static HybridWebView find(View view) {
        if (view instanceof HybridWebView) {
            return (HybridWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HybridWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
