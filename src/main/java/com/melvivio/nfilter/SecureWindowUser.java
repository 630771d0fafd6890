package com.melvivio.nfilter;

/** Marks a class whose windows SecurityHelper wraps in a SecureWindowManager. */
public interface SecureWindowUser {
}
