// Stand-in for Trinkets' SlotReference: the trinket slot an item is worn in.
package dev.emi.trinkets.api;

public record SlotReference(String slot) {
}
