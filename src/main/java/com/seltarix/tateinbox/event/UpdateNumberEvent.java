/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.seltarix.tateinbox.event;

public class UpdateNumberEvent {
}
