// Stand-in for Umeng update's UmengDialogButtonListener (the update service is discontinued; nothing calls it here).
package com.umeng.update;

public interface UmengDialogButtonListener {
}
