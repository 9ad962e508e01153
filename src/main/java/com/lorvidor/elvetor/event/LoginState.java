/*
 * An event carrying a LoginStep, either login or finish, set by its only constructor.
 */
package com.lorvidor.elvetor.event;

public class LoginState {

    public enum LoginStep {
        login, finish;
    }

    public LoginStep state = LoginStep.finish;

    public LoginState(LoginStep state) {
        this.state = state;
    }


}
