package com.quadavel.fragment.products;

/**
 * Asks to confirm the activation of the VAS option shown in OfferDetailsFragment; "Da" activates it
 * through OfferDetailsFragment.instance.
 */
public class ActivateOfferDetailsDialogFragment extends ActivateOffersDialogFragment {

    @Override
    protected void activate() {
        OfferDetailsFragment.instance.callActivateOfferMethod();
    }
}
