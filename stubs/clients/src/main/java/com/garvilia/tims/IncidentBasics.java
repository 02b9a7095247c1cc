// Stand-in for the incident system's summary of an incident; here only the type of a
// WorkProcess field.
package com.garvilia.tims;

import java.io.Serializable;

public class IncidentBasics implements Serializable {
}
