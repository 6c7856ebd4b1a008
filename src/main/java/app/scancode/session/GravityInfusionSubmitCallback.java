/*
 * Inherits every reply path of BindReplyCallback and only fixes the request type to
 * TYPE_GRAVITY_INFUSION_SUBMIT, so these results can be told apart from other binds.
 */
package app.scancode.session;

import com.wellania.scancode.manager.event.RequestType;

/**
 * Reply of the gravity infusion config submit, posted as a BindResultEvent of
 * TYPE_GRAVITY_INFUSION_SUBMIT for ScanCodeMainActivity's bind dialog.
 */
public final class GravityInfusionSubmitCallback extends BindReplyCallback {
    public final int type;

    public GravityInfusionSubmitCallback(int type) {
        super(RequestType.TYPE_GRAVITY_INFUSION_SUBMIT);
        this.type = type;
    }
}
