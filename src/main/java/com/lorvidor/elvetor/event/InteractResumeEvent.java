package com.lorvidor.elvetor.event;

/**
 * Posted when the interaction screen resumes.
 */
public class InteractResumeEvent {
}
