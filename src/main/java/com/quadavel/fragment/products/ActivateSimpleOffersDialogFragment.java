package com.quadavel.fragment.products;

/**
 * Asks to confirm the activation of the offer chosen in OffersForYouFragment; "Da" activates it
 * through OffersForYouFragment.instance.
 */
public class ActivateSimpleOffersDialogFragment extends ActivateOffersDialogFragment {

    @Override
    protected String getQuestion() {
        return "Ești sigur că vrei să activezi această ofertă?";
    }
}
