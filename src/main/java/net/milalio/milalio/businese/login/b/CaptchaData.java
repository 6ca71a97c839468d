/*
 * Carries a slider captcha's two image strings next to the fields inherited from DataEntity,
 * exposed through getters only.
 */
package net.milalio.milalio.businese.login.b;

import net.milalio.milalio.entity.DataEntity;

/**
 * 滑块验证码：背景图和要拖动的小块图，都是 Base64 编码的图片。
 */
public class CaptchaData extends DataEntity {
    private String backgroundImage;
    private String floatImage;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getFloatImage() {
        return floatImage;
    }
}
