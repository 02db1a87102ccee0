// Stand-in for the web app's own scripts, which are not part of this project: each page's
// functions only show here which action the options menu asked for.
function show(action) {
    document.getElementById('action').textContent = 'Acción: ' + action;
}
