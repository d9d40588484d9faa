package com.quavilio.jgeo.seismic.pipeline;

import java.util.Iterator;
import java.util.NoSuchElementException;

/*
 * Internal iterator walking a pipeline from its last process
 * up through the parents.
 */
class SeismicPipelineIterator implements Iterator<cgTraceProcess> {
	/* currently processed pipeline */
	private cgSeismicPipeline _pipeline = null;

	/* pivot iterating element */
	private cgTraceProcess _tpCurrent = null;

	/* trivial constructor set the private fields */
	public SeismicPipelineIterator(cgSeismicPipeline pipeline) {
		_pipeline = pipeline;
	}

	/**
	 * Method returns true if another process is available in the traversal.
	 */
	public boolean hasNext() {
		// Before the first call to next the cursor is null, so this checks the last process; after
		// that it checks the parent of the process last returned.
		return (_tpCurrent == null) ? (_pipeline.getLastProcess() != null)
				: _tpCurrent.getParent() != null;
	}

	/**
	 * Method returns the next unit in the sequence e.g. an {@link
	 * cgTraceProcess}.
	 *
	 * @throws NoSuchElementException
	 *             if no such element is available
	 */
	public cgTraceProcess next() {
		if (!hasNext())
			throw new NoSuchElementException();
		// The assignment in each branch moves the cursor, so every call steps one level up the
		// parent chain.
		return (_tpCurrent == null) ? (_tpCurrent = _pipeline.getLastProcess())
				: (_tpCurrent = (cgTraceProcess) _tpCurrent.getParent());
	}

	/**
	 * Removal is not supported.
	 *
	 * @throws UnsupportedOperationException
	 *             always
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
