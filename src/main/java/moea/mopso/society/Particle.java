package moea.mopso.society;

import ext.number.ValReal;

import java.util.Comparator;

import moea.commons.Entity;
import moea.commons.Individual;
import moea.commons.comparator.ComparatorPareto;

public abstract class Particle extends Individual {
	/** The inertia of the particle. */
	protected Double w;

	/** The weight of the attraction of its personal best neighbor. */
	protected Double c1;

	/** The weight of the attraction of the global best neighbor. */
	protected Double c2;

	/** The vector of particle velocities. */
	protected ValReal[] v;

	/** The personal best neighbor. */
	protected Particle pBest;

	/**
	 * The global best neighbor.
	 * pBest and gBest may each be null.
	 */
	protected Particle gBest;

	abstract public Particle clone();

	/**
	 * Create a particle.
	 */
	public Particle(Double w, Double c1, Double c2) {
		this.w = w;
		this.c1 = c1;
		this.c2 = c2;
		// M sets the velocity length; every loop below uses it for x, xL, xU and v alike.
		v = new ValReal[M];
		for (int j = 0; j < M; ++j)
			v[j] = new ValReal(0.0); // initialize to zero
		pBest = null;
		gBest = null;
	}

	public Particle() {
		this(0.55, 1.25, 1.25);
	}

	/**
	 * Copy constructor.
	 */
	public Particle(Particle src) {
		super(src);
		w = src.w;
		c1 = src.c1;
		c2 = src.c2;
		v = new ValReal[M];
		for (int j = 0; j < M; ++j)
			v[j] = src.v[j].clone();
		// The copy shares pBest and gBest with the source, so both point at the same neighbor
		// objects until either one is replaced.
		pBest = src.pBest; // pointers are shared with original particle
		gBest = src.gBest;
	}

	/** Mutation: randomly change some of the variables. */
	public void mutate(double p) {
		for (int j = 0; j < M; ++j)
			if (Math.random() <= p)
				x[j] = xL[j].rand(xU[j]);
		super.invalidateScores();
	}

	/** Apply constraints to the particle's vector. */
	public void applyConstraints() {
		int comp;
		for (int j = 0; j < M; ++j) {
			// if x[j] < xL[j], set x[j]=xL[j] and v[j]=(-v[j])
			comp = x[j].compareTo(xL[j]);
			// Only the exact value -1 is treated as below the bound, and +1 below as above it;
			// both checks run, so a bound that is clamped and reversed on one side is then tested
			// against the other.
			if (comp == -1) {
				x[j] = xL[j].clone();
				// Reversing the velocity makes the particle bounce back into the range on its next
				// move.
				v[j] = v[j].opposite();
			}

			// if x[j] > xU[j], set x[j]=xU[j] and v[j]=(-v[j])
			comp = x[j].compareTo(xU[j]);
			if (comp == +1) {
				x[j] = xU[j].clone();
				v[j] = v[j].opposite();
			}
		}
		super.invalidateScores();
	}

	/** Update the position according to the particle's velocity. */
	public void updatePosition() {
		for (int j = 0; j < M; ++j) // move along axis j by adding the velocity to the current position
			x[j] = x[j].add(v[j]);
		super.invalidateScores();
	}

	/**
	 * Update the velocity according to the particle's personal
	 * and global best neighbors (may be both null, one null, or none null).
	 */
	public void updateVelocity() {
		double r1, r2;
		for (int j = 0; j < M; ++j) {
			r1 = Math.random();
			r2 = Math.random();

			// w is the inertia
			v[j] = v[j].multiply(this.w);
			// if pBest!=null, c1 is the weight of the attraction the personal best neighbor
			if (pBest != null)
				v[j] = v[j].add((pBest.x[j].substract(x[j])).multiply(this.c1 * r1));

			// if gBest!=null, c2 is the weight of the attraction the global best neighbor
			if (gBest != null)
				v[j] = v[j].add((gBest.x[j].substract(x[j])).multiply(this.c2 * r2));
		}
	}

	/**
	 * Update the personal best neighbor based on the present position.
	 */
	public void updatePBest() {
		Comparator<Entity> comparator = ComparatorPareto.getInstance();
		// pBest is replaced only when the current position Pareto-dominates it (compare returns
		// -1), so a position that is not comparable to pBest keeps the old one.
		if (pBest == null || comparator.compare(this, pBest) == -1) {
			// A clone is stored because this particle keeps moving; keeping this reference would
			// make pBest follow the current position.
			pBest = this.clone();
		}
	}

	/** Update the global best neighbor. */
	public void updateGBest(Particle best) {
		if (best == null) {
			gBest = null;
		} else {
			// A clone is stored so later changes to best do not move this neighbor.
			gBest = best.clone();
		}
	}

	public void setW(Double w) {
		this.w = w;
	}

	public void setC1(Double c1) {
		this.c1 = c1;
	}

	public void setC2(Double c2) {
		this.c2 = c2;
	}

	public double getW() {
		return this.w;
	}

	public double getC1() {
		return this.c1;
	}

	public double getC2() {
		return this.c2;
	}

	public Particle getPBest() {
		return pBest;
	}
}
