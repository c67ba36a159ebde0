/* Stand-in for the 4399 anti-addiction SDK (cn.m4399.operate), which no registry serves. */
package cn.m4399.operate;

import android.content.Context;

/**
 * Keeps only the game key; debug and orientation setters ignore their arguments.
 */
public class OperateConfig {

    final String gameKey;

    private OperateConfig(String gameKey) {
        this.gameKey = gameKey;
    }

    public static class Builder {

        private String gameKey;

        public Builder(Context context) {}

        public Builder setDebugEnabled(boolean debugEnabled) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public OperateConfig build() {
            return new OperateConfig(gameKey);
        }
    }
}
