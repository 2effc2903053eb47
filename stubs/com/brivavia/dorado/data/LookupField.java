// Stands in for the runtime class com.brivavia.dorado.data.LookupField, which the studio loads by name.
package com.brivavia.dorado.data;

public class LookupField {
}
