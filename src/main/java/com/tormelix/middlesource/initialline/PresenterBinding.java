package com.tormelix.middlesource.initialline;

/**
 * Token handed to the presenter attach and detach hooks of {@link BaseInitialFragment}.
 */
public class PresenterBinding {


}
