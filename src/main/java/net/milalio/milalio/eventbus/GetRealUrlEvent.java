/*
 * Event carrying two URL strings, a real one and an original one. The constructor sets both, and
 * each setter can replace one of them.
 */
package net.milalio.milalio.eventbus;

public class GetRealUrlEvent {
    String real_url;

    public String getReal_url() {
        return real_url;
    }

    public void setReal_url(String real_url) {
        this.real_url = real_url;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    String original_url;

    public GetRealUrlEvent(String real_url,String original_url){
        this.real_url = real_url;
        this.original_url = original_url;
    }
}
