package org.snmp4j.agent;

import java.util.EventObject;

import org.snmp4j.smi.OctetString;

/**
 * The <code>ContextEvent</code> is an EventObject that informs about changes in
 * SNMP context management. It indicates whether a context element has been
 * added or removed from a MOScope.
 * 
 * @see MOScope
 * 
 */
public class ContextEvent extends EventObject {

	/**
	 * Fixed so serialized events stay compatible when the class changes.
	 */
	private static final long serialVersionUID = -7705596020456783972L;

	/**
	 * The two type values are plain ints; the constructor accepts any int without checking.
	 */
	public static final int CONTEXT_ADDED = 1;
	public static final int CONTEXT_REMOVED = 2;

	private int type;
	private OctetString context;

	/**
	 * Creates a context event of the specified type with a specified context
	 * that triggers this event.
	 * @param source
	 *            the source of this event that is the object on which the
	 *            event occurs.
	 * @param type
	 *            this event's type, which should be CONTEXT_ADDED or
	 *            CONTEXT_REMOVED.
	 * @param context
	 *            the SNMP context that triggered this event.
	 * 
	 * @see #CONTEXT_ADDED
	 * @see #CONTEXT_REMOVED
	 */
	public ContextEvent(Object source, int type, OctetString context) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		this.type = type;
		// Stored as given; the context may be null and is not copied.
		this.context = context;
	}

	/**
	 * Returns the context that triggered this event.
	 * @return the associated context as an OctetString.
	 */
	public OctetString getContext() {
		return context;
	}

	/**
	 * Returns the type of this event.
	 * @return int one of <code>CONTEXT_ADDED</code> or
	 * <code>CONTEXT_REMOVED</code>
	 * 
	 * @see #CONTEXT_ADDED
	 * @see #CONTEXT_REMOVED
	 */
	public int getType() {
		return type;
	}

}
