package com.quavilio.jcarnac2d.cgm;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * A component that can be exported by a {@link cgCGMEncoder}.
 */
public interface cgCGMExportableComponent {

    /**
     * @return the rectangle the component occupies in the exported picture
     */
    Rectangle getExportBounds();

    /**
     * Exports the content of the component through the encoder (usually encoder.exportContent(this)).
     */
    void exportContent(cgCGMEncoder encoder) throws IOException;

}
