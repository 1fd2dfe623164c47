// Stand-in for NativeTemplateStyle of Google's native ad templates (nativetemplates), which no
// registry here serves. The app sets no style attribute, so it holds none.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    private NativeTemplateStyle() {
    }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
