// Stand-in for ML Kit's DownloadConditions: the (unused) conditions of a model download; there is no model to download here.
package com.google.mlkit.common.model;

public class DownloadConditions {

    private DownloadConditions() {
    }

    public static class Builder {

        public Builder() {
        }

        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
