package net.milalio.milalio.wxapi;

/**
 * WeChat opens this screen with a payment's result; the base hands it to WeChatPayManager.
 */
public class WXPayEntryActivity extends net.milalio.milalio.thirdsdk.wxentry.WXEntryActivity {
}
