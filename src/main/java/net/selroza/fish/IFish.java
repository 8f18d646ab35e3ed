/*
 * Declares three void actions that a fish implements: catchAnimal, hitAnimal and moveAnimal.
 */
package net.selroza.fish;

public interface IFish {
	public void catchAnimal();
	public void hitAnimal();
	public void moveAnimal();
}
