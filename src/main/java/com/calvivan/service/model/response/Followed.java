/*
 * Carries the id that a problem report sends to the backend.
 */
package com.calvivan.service.model.response;

public class Followed {
    public int id;
}
