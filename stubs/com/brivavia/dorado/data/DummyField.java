// Stands in for the runtime class com.brivavia.dorado.data.DummyField, which the studio loads by name.
package com.brivavia.dorado.data;

public class DummyField {
}
