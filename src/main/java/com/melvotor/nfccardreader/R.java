package com.melvotor.nfccardreader;

public final class R {

    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int nfc_tech_filter = 0x7f150000;
    }
}
