package com.bratevia.basegameutils;

/**
 * Stand-in for the reason of a failed sign-in; the stand-in helper never fails, so none is made.
 */
public final class SignInFailureReason {
}
