package structure;

import java.io.Serializable;

/**
 * Base of the named field wrappers (StructInt, StructString, ...). A structure is an ordered
 * BaseStructure[]; StructValueSetter turns it into bytes and back, field after field.
 */
public class BaseStructure implements Serializable {
    private final String fieldName;

    public BaseStructure(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
