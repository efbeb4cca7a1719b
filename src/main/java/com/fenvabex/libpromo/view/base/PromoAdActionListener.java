package com.fenvabex.libpromo.view.base;

public interface PromoAdActionListener {

    void onClick();

    void onShow();

    void onDismiss();

    /** Does nothing; extend it to hear only some of the events. */
    class EmptyListener implements PromoAdActionListener {
        @Override
        public void onClick() {
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onDismiss() {
        }
    }
}
