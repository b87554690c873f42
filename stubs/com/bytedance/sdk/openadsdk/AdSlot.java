// Stand-in for the ByteDance ad SDK's ad request: the builder calls LogoActivity makes.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
